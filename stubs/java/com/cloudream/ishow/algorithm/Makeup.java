// Stand-in for the cloudream iShow makeup library's Makeup class (not served): only the blush
// shape enum the editor sets. MakeupEngine draws DISK as a soft round disc.
package com.cloudream.ishow.algorithm;

public class Makeup {
    public enum BlushShape {
        DISK
    }
}
