/*
 * Stand-in for the Android Image Cropper library's CropImageView: only its Guidelines option,
 * which the stand-in's crop (the whole image) does not use.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
