package format;

import java.util.Locale;

/**
 * The string-building steps that the date listeners share: "year-", then each padded part.
 */
public class FormatUtils {
    public static StringBuilder startBuilder(int value, String separator) {
        return new StringBuilder().append(value).append(separator);
    }

    public static StringBuilder appendFormatted(Locale locale, String format, Object[] args, StringBuilder builder, String separator) {
        return builder.append(String.format(locale, format, args)).append(separator);
    }

    public static String finishFormatted(StringBuilder start, String format, Object[] args, StringBuilder builder) {
        return builder.append(String.format(format, args)).toString();
    }
}
