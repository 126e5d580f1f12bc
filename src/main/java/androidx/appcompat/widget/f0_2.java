package androidx.appcompat.widget;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** A market time pattern without the leading zero ("9:30 AM"); see e0_2. */
public final class f0_2 {
    private f0_2() {}

    public static DateTimeFormatter r(Locale locale) {
        return DateTimeFormatter.ofPattern("h:mm a", locale);
    }
}
