// Stand-in for the exocr OCR engine (camera card reader that can't be had here):
// a recognized card: which page (1 = ID card front with name and number, 2 = back with the
// validity dates), its text items (keyword + text) and its picture.
package exocr.cardrec;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CardInfo {
    public int pageType;
    public ArrayList<Item> itemArray = new ArrayList<>();
    public Bitmap cardImg;

    public static class Item {
        public String KeyWord;
        public String OCRText;

        public Item(String keyWord, String ocrText) {
            KeyWord = keyWord;
            OCRText = ocrText;
        }
    }
}
