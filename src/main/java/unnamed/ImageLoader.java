package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads pictures into views; Picasso does the work.
 */
public class ImageLoader {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
