/*
 * Defines a final class whose instances carry one hundred twelve private int fields, reserved0
 * through reserved111, declared in eleven groups of ten and a closing group of two, with no
 * methods and only the implicit no-argument constructor.
 */
package anticheat2;

// Declares only fields that nothing reads.
public final class Ballast
{
    /**
     * None of these fields has an initializer, so each starts at zero in every new instance, and
     * the numbering runs without gaps from the first group to the last.
     */
    private
    int reserved0, reserved1, reserved2, reserved3, reserved4, reserved5, reserved6, reserved7, reserved8, reserved9;

    private
    int reserved10, reserved11, reserved12, reserved13, reserved14, reserved15, reserved16, reserved17, reserved18, reserved19;

    private
    int reserved20, reserved21, reserved22, reserved23, reserved24, reserved25, reserved26, reserved27, reserved28, reserved29;

    private
    int reserved30, reserved31, reserved32, reserved33, reserved34, reserved35, reserved36, reserved37, reserved38, reserved39;

    private
    int reserved40, reserved41, reserved42, reserved43, reserved44, reserved45, reserved46, reserved47, reserved48, reserved49;

    private
    int reserved50, reserved51, reserved52, reserved53, reserved54, reserved55, reserved56, reserved57, reserved58, reserved59;

    private
    int reserved60, reserved61, reserved62, reserved63, reserved64, reserved65, reserved66, reserved67, reserved68, reserved69;

    private
    int reserved70, reserved71, reserved72, reserved73, reserved74, reserved75, reserved76, reserved77, reserved78, reserved79;

    private
    int reserved80, reserved81, reserved82, reserved83, reserved84, reserved85, reserved86, reserved87, reserved88, reserved89;

    private
    int reserved90, reserved91, reserved92, reserved93, reserved94, reserved95, reserved96, reserved97, reserved98, reserved99;

    private
    int reserved100, reserved101, reserved102, reserved103, reserved104, reserved105, reserved106, reserved107, reserved108, reserved109;

    /**
     * The final group holds only two fields, so the total is 11 groups of 10 plus 2, which is 112.
     */
    private
    int reserved110, reserved111;
}
