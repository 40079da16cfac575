package com.ixvaza.jhsy.component.util;

import com.ixvaza.jhsy.component.common.Constant;

public class FileUtils {

    /**
     * Where a picture named fileName is saved: the app folder on external storage.
     */
    public static String getPhotoPath(String fileName) {
        return Constant.EXTERNAL_STORAGE_PATH + fileName;
    }
}
