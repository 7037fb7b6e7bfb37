// Stand-in for Proton's pidgin Packet: an id and a JSON body.
package cc.fyre.proton.pidgin.packet;

import com.google.gson.JsonObject;

public interface Packet {

    int id();

    JsonObject serialize();

    void deserialize(JsonObject jsonObject);
}
