/*
 * Derives a game's market state from its open and close time strings and the current local time.
 * computeMarketState places both times on today's date through parseTimeOn and treats a close time
 * at or before the open time as the next day. It then compares the current moment against them.
 * The static block builds the two shared formatters once. stripWhitespace is a separate helper
 * that lowercases text and removes all of its whitespace.
 */
package app.tasks;

import com.bralelia.network.Game;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Pattern;

public final class MarketTimes {
    public static final DateTimeFormatter timeFormatter;
    public static final DateTimeFormatter fallbackTimeFormatter;

    static {
        Locale locale = Locale.ENGLISH;
        // Both formatters use English, so the AM/PM marker of the 12-hour pattern parses whatever
        // the device locale is.
        timeFormatter = DateTimeFormatter.ofPattern("hh:mm a", locale);
        fallbackTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", locale);
    }

    /**
     * The marketClosed flag overrides everything else. With closeSessionOnly, the result is Closed
     * once the close moment is reached and CloseSessionOnly otherwise, including when the close
     * time does not parse. Otherwise, open 10:00 AM and close 06:00 PM give Open at 09:00,
     * CloseSessionOnly at 12:00 and Closed from 18:00; with neither time parseable, the result is
     * Open.
     */
    public static MarketState computeMarketState(Game game, boolean closeSessionOnly, boolean marketClosed) {
        LocalDateTime now = LocalDateTime.now();
        MarketState closedState = MarketState.Closed;
        if (marketClosed) {
            return closedState;
        }
        MarketState closeOnlyState = MarketState.CloseSessionOnly;
        if (closeSessionOnly) {
            LocalDate today = now.toLocalDate();
            String closeTime = game.getCloseTime();
            LocalDateTime closeDateTime = parseTimeOn(closeTime, today);
            LocalDateTime openDateTime = parseTimeOn(game.getOpenTime(), today);
            // A close time not after the open time belongs to the next day.
            LocalDateTime closeAt = (openDateTime != null && closeDateTime != null && !closeDateTime.isAfter(openDateTime)) ? closeDateTime.plusDays(1) : closeDateTime;
            if (closeAt != null) {
                if (!now.isBefore(closeAt)) {
                    return closedState;
                }
            }
        } else {
            LocalDate today = now.toLocalDate();
            String openTime = game.getOpenTime();
            LocalDateTime openDateTime = parseTimeOn(openTime, today);
            LocalDateTime closeDateTime = parseTimeOn(game.getCloseTime(), today);
            LocalDateTime closeAt = (openDateTime != null && closeDateTime != null && !closeDateTime.isAfter(openDateTime)) ? closeDateTime.plusDays(1) : closeDateTime;
            if (closeAt != null) {
                if (!now.isBefore(closeAt)) {
                    return closedState;
                }
            }
            if (openDateTime != null) {
                if (!now.isBefore(openDateTime)) {
                    return closeOnlyState;
                }
            }
            return MarketState.Open;
        }
        return closeOnlyState;
    }

    /**
     * Null gives an empty string; otherwise the text is lowercased, trimmed and stripped of every
     * whitespace run, so " Day Market " becomes "daymarket".
     */
    public static final String stripWhitespace(String text) {
        if (text != null) {
            String lowerCase = text.toLowerCase(Locale.ROOT);
            String trimmed = kotlin.text.StringsKt.trim(lowerCase).toString();
            if (trimmed != null) {
                String replacement = "";
                Pattern whitespace = Pattern.compile("\\s+");
                return whitespace.matcher(trimmed).replaceAll(replacement);
            }
        }
        return "";
    }

    /**
     * Returns null for null, blank or unparseable text. The input is trimmed and uppercased, so
     * "10:30 pm" matches "hh:mm a". 24-hour text such as "18:45" fails that pattern and parses
     * with "HH:mm". The result is that time on the given date, with no day rollover.
     */
    public static final LocalDateTime parseTimeOn(String text, LocalDate localDate) {
        LocalTime localTime;
        if (text != null) {
            String trimmed = kotlin.text.StringsKt.trim(text).toString();
            if (trimmed != null) {
                String upperCase = trimmed.toUpperCase(Locale.ENGLISH);
                if (upperCase.length() == 0) {
                    localTime = null;
                } else {
                    // Try the main format first, then the fallback one.
                    try {
                        localTime = LocalTime.parse(upperCase, timeFormatter);
                    } catch (Exception e) {
                        try {
                            localTime = LocalTime.parse(upperCase, fallbackTimeFormatter);
                        } catch (Exception fallbackError) {
                            localTime = null;
                        }
                    }
                }
            } else {
                localTime = null;
            }
        } else {
            localTime = null;
        }
        if (localTime == null) {
            return null;
        }
        return LocalDateTime.of(localDate, localTime);
    }
}
