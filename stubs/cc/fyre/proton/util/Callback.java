// Stand-in for Proton's Callback.
package cc.fyre.proton.util;

public interface Callback<T> {

    void callback(T value);
}
