// Stand-in for Proton's pidgin handler: the packet classes by id, and the listeners a received packet goes to.
package cc.fyre.proton.pidgin;

import cc.fyre.proton.pidgin.packet.Packet;
import cc.fyre.proton.pidgin.packet.handler.IncomingPacketHandler;
import cc.fyre.proton.pidgin.packet.listener.PacketListener;

import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PidginHandler {

    private final Map<Integer, Class<? extends Packet>> packets = new HashMap<>();
    private final List<PacketListener> listeners = new ArrayList<>();

    public void registerPacket(Class<? extends Packet> packetClass) {
        try {
            packets.put(packetClass.getDeclaredConstructor().newInstance().id(), packetClass);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(packetClass + " needs a constructor without arguments", e);
        }
    }

    public void registerListener(PacketListener listener) {
        listeners.add(listener);
    }

    /** A packet as the network delivers it: a new packet of the class registered for the id, built from the JSON. */
    public void receive(int id, String json) {
        Class<? extends Packet> packetClass = packets.get(id);
        if (packetClass == null) return;
        try {
            Packet packet = packetClass.getDeclaredConstructor().newInstance();
            packet.deserialize(JsonParser.parseString(json).getAsJsonObject());
            for (PacketListener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(IncomingPacketHandler.class) && method.getParameterCount() == 1
                            && method.getParameterTypes()[0] == packetClass) method.invoke(listener, packet);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not handle packet " + id, e);
        }
    }
}
