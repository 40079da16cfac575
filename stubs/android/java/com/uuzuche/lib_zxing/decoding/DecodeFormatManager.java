// Replacement for the zxing-library helper (not served here), on zxing core: the groups of
// barcode formats a decoder can be limited to.
package com.uuzuche.lib_zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class DecodeFormatManager {
    public static final Set<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));

    public static final Set<BarcodeFormat> QR_CODE_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    public static final Set<BarcodeFormat> DATA_MATRIX_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));

    private DecodeFormatManager() {
    }
}
