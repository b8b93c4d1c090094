/*
 * Writes or reads a field of any object by its declared name through reflection. FakeEntity uses
 * it to fill its packet objects field by field.
 */
package anticheat2;

import java.lang.reflect.Field;

public class PacketWriter {
   long time;
   int count;
   private ClientSettingsListener listener;

   PacketWriter(ClientSettingsListener listener, long time, int count) {
      this.time = time;
      this.count = count;
   }

   public PacketWriter() {
   }

   // Writes a declared field by reflection; failures are ignored.
   public static void setField(Object target, String name, Object value) {
      try {
         // getDeclaredField searches only the object's own class, so a field inherited from a
         // superclass is not found and the write is skipped.
         Field field = target.getClass().getDeclaredField(name);
         field.setAccessible(true);
         field.set(target, value);
      } catch (Exception e) {
         return;
      }
   }

   private static Object getField(Object target, String name) {
      try {
         Field field = target.getClass().getDeclaredField(name);
         field.setAccessible(true);
         return field.get(target);
      } catch (Exception e) {
         // null is returned both on failure and for a field whose value is null, so a caller
         // cannot tell the two apart.
         return null;
      }
   }
}
