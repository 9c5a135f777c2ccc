// Stand-in for liblinphone (org.linphone.core.LpConfig), which no registry serves.
// It reads the config file's "[section]" and "key=value" lines into a map; a missing file reads as
// empty. A value other than "0" is true, as liblinphone reads its ints.
package org.linphone.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LpConfig {
    private final Map<String, String> values = new HashMap<>();

    LpConfig(String file) {
        String section = "";
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1);
                } else if (eq > 0) {
                    values.put(section + "/" + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // no file yet: every key has its default
        }
    }

    public boolean getBool(String section, String key, boolean defaultValue) {
        String value = values.get(section + "/" + key);
        // liblinphone parses an integer: "00" or "no" is false there, true here.
        return value == null ? defaultValue : !"0".equals(value);
    }
}
