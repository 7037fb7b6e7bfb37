// Stand-in for the server fork's relocated Guava: hands on to Guava's Ints.
package net.minecraft.util.com.google.common.primitives;

public final class Ints {

    private Ints() {
    }

    public static Integer tryParse(String string) {
        return com.google.common.primitives.Ints.tryParse(string);
    }
}
