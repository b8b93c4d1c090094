/*
 * Declares a final class of 112 private int fields, number1 to number112. It has no code that
 * reads or writes them, so on every instance each field stays at its default value of 0.
 */
package app.notify;

/**
 * Because no constructor is declared, Java provides a public no-argument one. Because the class is
 * final, no subclass can add behavior to it.
 */
public final class Metrics
{
  /**
   * Being private, these fields are visible only inside this class, and other code can reach them
   * only through reflection.
   */
  private int number1;
  
  private int number2;
  
  private int number3;
  
  private int number4;
  
  private int number5;
  
  private int number6;
  
  private int number7;
  
  private int number8;
  
  private int number9;
  
  private int number10;
  
  private int number11;
  
  private int number12;
  
  private int number13;
  
  private int number14;
  
  private int number15;
  
  private int number16;
  
  private int number17;
  
  private int number18;
  
  private int number19;
  
  private int number20;
  
  private int number21;
  
  private int number22;
  
  private int number23;
  
  private int number24;
  
  private int number25;
  
  private int number26;
  
  private int number27;
  
  private int number28;
  
  private int number29;
  
  private int number30;
  
  private int number31;
  
  private int number32;
  
  private int number33;
  
  private int number34;
  
  private int number35;
  
  private int number36;
  
  private int number37;
  
  private int number38;
  
  private int number39;
  
  private int number40;
  
  private int number41;
  
  private int number42;
  
  private int number43;
  
  private int number44;
  
  private int number45;
  
  private int number46;
  
  private int number47;
  
  private int number48;
  
  private int number49;
  
  private int number50;
  
  private int number51;
  
  private int number52;
  
  private int number53;
  
  private int number54;
  
  private int number55;
  
  private int number56;
  
  private int number57;
  
  private int number58;
  
  private int number59;
  
  private int number60;
  
  private int number61;
  
  private int number62;
  
  private int number63;
  
  private int number64;
  
  private int number65;
  
  private int number66;
  
  private int number67;
  
  private int number68;
  
  private int number69;
  
  private int number70;
  
  private int number71;
  
  private int number72;
  
  private int number73;
  
  private int number74;
  
  private int number75;
  
  private int number76;
  
  private int number77;
  
  private int number78;
  
  private int number79;
  
  private int number80;
  
  private int number81;
  
  private int number82;
  
  private int number83;
  
  private int number84;
  
  private int number85;
  
  private int number86;
  
  private int number87;
  
  private int number88;
  
  private int number89;
  
  private int number90;
  
  private int number91;
  
  private int number92;
  
  private int number93;
  
  private int number94;
  
  private int number95;
  
  private int number96;
  
  private int number97;
  
  private int number98;
  
  private int number99;
  
  private int number100;
  
  private int number101;
  
  private int number102;
  
  private int number103;
  
  private int number104;
  
  private int number105;
  
  private int number106;
  
  private int number107;
  
  private int number108;
  
  private int number109;
  
  private int number110;
  
  private int number111;
  
  /**
   * The last of 112 consecutive int fields, so each Metrics object holds 448 bytes of int data,
   * which is 112 × 4.
   */
  private int number112;
}
