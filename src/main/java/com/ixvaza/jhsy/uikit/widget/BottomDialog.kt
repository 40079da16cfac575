package com.ixvaza.jhsy.uikit.widget

/**
 * Holds the listener of the take-photo choice (拍照 / 相册) that OCRandPhotoActivity offers in its
 * own dialog.
 */
class BottomDialog {

    interface BottomDialogDialogListener {
        fun onClickShoot()
        fun onClickPhotoAlbum()
    }
}
