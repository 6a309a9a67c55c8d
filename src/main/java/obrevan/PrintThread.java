/*
 * Calls printAll on the held Weiche from a separate thread once started.
 */
package obrevan;

public class PrintThread extends Thread {
  Weiche w;
  public PrintThread(Weiche pweiche) {
    w=pweiche;
  }
  public void run(){
    w.printAll();
  }
}
