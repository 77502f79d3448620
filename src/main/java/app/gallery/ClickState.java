/*
 * Static fields carry the user's choices from one screen to the next: each screen writes its own
 * field and later screens read it, and the values last until they are overwritten or the process
 * ends.
 */
package app.gallery;

import android.net.Uri;

import com.callarex.photoeditors.adds.IconAdds;

import java.util.ArrayList;

/**
 * Choices shared between the screens: the frame category and frame, the picked image, the font
 * and the "more apps" list.
 */
public class ClickState {
    /** Frame category 0 to 5, set on SelectFrame. */
    public static int category;
    /** Frame within the category, 0 to 5, set on MainAct. */
    public static int frameIndex;
    public static Uri pickedUri;
    public static Uri imageUri;
    /** Index into SquareActivity_new.fontFiles. */
    public static int fontIndex;
    /** Filled by the promo feed; never null. */
    public static ArrayList<IconAdds.Data> moreApps = new ArrayList<>();
}
