package androidx.appcompat.widget;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * The java.time calls the screens reach through these outlines: the market time patterns (times such
 * as "09:30 AM", upper-cased before parsing) and the next-day shift of a close time.
 */
public final class e0_2 {
    private e0_2() {}

    public static DateTimeFormatter q(Locale locale) {
        return DateTimeFormatter.ofPattern("hh:mm a", locale);
    }

    public static DateTimeFormatter C(Locale locale) {
        return DateTimeFormatter.ofPattern("h:mma", locale);
    }

    public static LocalDateTime o(LocalDateTime dateTime) {
        return dateTime.plusDays(1);
    }
}
