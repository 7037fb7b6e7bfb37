/*
 * Receives category and product update packets through the packet library and hands each one to
 * that packet's own update method, doing no other work.
 */
package org.lanrirex.xpshop.packet;

import cc.fyre.proton.pidgin.packet.handler.IncomingPacketHandler;
import cc.fyre.proton.pidgin.packet.listener.PacketListener;

import org.lanrirex.xpshop.packet.type.CategoryUpdatePacket;
import org.lanrirex.xpshop.packet.type.ProductUpdatePacket;

public class XPShopPacketListener implements PacketListener {
    @IncomingPacketHandler
    public void onCategory(CategoryUpdatePacket packet) {
        packet.update();
    }

    @IncomingPacketHandler
    public void onProduct(ProductUpdatePacket packet) {
        packet.update();
    }
}
