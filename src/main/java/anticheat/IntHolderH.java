package anticheat;

public final class IntHolderH {
    private int slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, slot10,
            slot11, slot12, slot13, slot14, slot15, slot16, slot17, slot18, slot19, slot20,
            slot21, slot22, slot23, slot24, slot25, slot26, slot27, slot28, slot29, slot30,
            slot31, slot32, slot33, slot34, slot35, slot36, slot37, slot38, slot39, slot40,
            slot41, slot42, slot43, slot44, slot45, slot46, slot47, slot48, slot49, slot50,
            slot51, slot52, slot53, slot54, slot55, slot56, slot57, slot58, slot59, slot60,
            slot61, slot62, slot63, slot64, slot65, slot66, slot67, slot68, slot69, slot70,
            slot71, slot72, slot73, slot74, slot75, slot76, slot77, slot78, slot79, slot80,
            slot81, slot82, slot83, slot84, slot85, slot86, slot87, slot88, slot89, slot90,
            slot91, slot92, slot93, slot94, slot95, slot96, slot97, slot98, slot99, slot100,
            slot101, slot102, slot103, slot104, slot105, slot106, slot107, slot108, slot109, slot110,
            slot111, slot112;
}
