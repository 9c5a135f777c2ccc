/*
 * Holds a set of strings named backTerminals; the getter returns the stored set itself, not a
 * copy.
 */
package cn.com.dormetra.entity;

import java.util.Set;

public class LessonConfigs {



    Set<String> backTerminals;

    public Set<String> getBackTerminals() {
        return backTerminals;
    }

    public void setBackTerminals(Set<String> backTerminals) {
        this.backTerminals = backTerminals;
    }
}
