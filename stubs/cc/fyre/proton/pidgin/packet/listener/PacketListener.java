// Stand-in for Proton's PacketListener.
package cc.fyre.proton.pidgin.packet.listener;

public interface PacketListener {
}
