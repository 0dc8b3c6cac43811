// Stand-in for the image cropper's CropImageView: only its guidelines enum c_2 is used.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    private CropImageView() {
    }

    /**
     * When the crop guidelines show.
     */
    public enum c_2 {
        OFF,
        ON_TOUCH,
        ON
    }
}
