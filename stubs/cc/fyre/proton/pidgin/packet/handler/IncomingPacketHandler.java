// Stand-in for Proton's @IncomingPacketHandler: a listener method that receives one packet class.
package cc.fyre.proton.pidgin.packet.handler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IncomingPacketHandler {
}
