/*
 * Holds 112 private int fields named slot1 to slot112 and nothing else: no constructor, method or
 * accessor is declared, and the class is final, so it can't be extended to add any.
 */
package anticheat;

public final class IntHolderN {

    /**
     * No field has an initializer, so each starts at 0, the Java default for int fields, until
     * something assigns it.
     */
    private int slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, slot10;
    private int slot11, slot12, slot13, slot14, slot15, slot16, slot17, slot18, slot19, slot20;
    private int slot21, slot22, slot23, slot24, slot25, slot26, slot27, slot28, slot29, slot30;
    private int slot31, slot32, slot33, slot34, slot35, slot36, slot37, slot38, slot39, slot40;
    private int slot41, slot42, slot43, slot44, slot45, slot46, slot47, slot48, slot49, slot50;
    private int slot51, slot52, slot53, slot54, slot55, slot56, slot57, slot58, slot59, slot60;
    private int slot61, slot62, slot63, slot64, slot65, slot66, slot67, slot68, slot69, slot70;
    private int slot71, slot72, slot73, slot74, slot75, slot76, slot77, slot78, slot79, slot80;
    private int slot81, slot82, slot83, slot84, slot85, slot86, slot87, slot88, slot89, slot90;
    private int slot91, slot92, slot93, slot94, slot95, slot96, slot97, slot98, slot99, slot100;
    private int slot101, slot102, slot103, slot104, slot105, slot106, slot107, slot108, slot109, slot110;
    private int slot111, slot112;

}
