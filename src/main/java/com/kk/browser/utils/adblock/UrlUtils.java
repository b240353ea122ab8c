package com.kk.browser.utils.adblock;

import android.net.Uri;

import java.util.regex.Pattern;

public final class UrlUtils {
    public static final Pattern URL_PATTERN = Pattern.compile("(?i)((?:http|https|file|m|rl):\\/\\/|(?:inline|data|about|javascript|x|rl|app):|(?:.*:.*@))(.*)");
    public static final Pattern DOMAIN_PATTERN = Pattern.compile("^[0-9a-zA-Z]+[0-9a-zA-Z\\.-]*\\.[0-9a-zA-Z]{2,4}$");
    private static Pattern FILENAME_PATTERN = Pattern.compile("filename=\"?([-\\u2e80-\\ufffd_a-z0-9A-Z\\. ]*)\"?");

    public static String extractDomain(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            // With no host the whole input becomes the key, so such rules group by the exact
            // string.
            return url;
        }
        int lastDot = host.lastIndexOf('.');
        int firstDot = host.indexOf('.');
        // A numeric last label is an IP address, which keeps all of its parts.
        if ((firstDot != lastDot) && (lastDot > firstDot) && !Character.isDigit(host.charAt(host.length() - 1))) {
            host = host.substring(firstDot + 1);
        }
        return host.trim();
    }
}
