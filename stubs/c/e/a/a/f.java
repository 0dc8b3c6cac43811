// Stand-in for the image cropper's result (short name c.e.a.a.f): b is the cropped image, c the error; it comes
// back in the result intent under the extra "CROP_IMAGE_EXTRA_RESULT".
package c.e.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class f implements Parcelable {
    public static final Creator<f> CREATOR = new Creator<f>() {
        @Override
        public f createFromParcel(Parcel in) {
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            Exception error = (Exception) in.readSerializable();
            return new f(uri, error);
        }

        @Override
        public f[] newArray(int size) {
            return new f[size];
        }
    };

    public final Uri b;
    public final Exception c;

    public f(Uri b, Exception c) {
        this.b = b;
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(b, flags);
        dest.writeSerializable(c);
    }
}
