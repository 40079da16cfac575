// Stand-in for the exocr OCR engine (it reads cards through the device camera, which can't be had
// here): the stand-in camera needs no engine, so initEngine has nothing to set up.
package exocr.engine;

import android.content.Context;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Context context) {
    }
}
