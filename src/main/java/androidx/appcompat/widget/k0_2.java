package androidx.appcompat.widget;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The 24-hour market time pattern ("21:30"); see e0_2. */
public final class k0_2 {
    private k0_2() {}

    public static DateTimeFormatter p(Locale locale) {
        return DateTimeFormatter.ofPattern("HH:mm", locale);
    }
}
