/*
 * Holds a time of day that starts at 8:00:00 unless copied from another instance, and formats it
 * as zero-padded hours and minutes, leaving the seconds out of the text.
 */
package unnamed;

public final class ClockTime {

   public int hours;
   public int minutes;
   private int seconds;


   public ClockTime () {
      this.hours = 8;
      this.minutes = 0;
      this.seconds = 0;
   }
   

   /**
    * A null source gives the same 8:00:00 as the no-argument constructor.
    */
   public ClockTime (ClockTime value) {
      if (value == null) {
         this.hours = 8;
         this.minutes = 0;
         this.seconds = 0;
      } else {
         this.hours = value.hours;
         this.minutes = value.minutes;
         this.seconds = value.seconds;
      }
   }


   /**
    * Each part below 10 gets a leading zero, so 8 hours and 5 minutes give 08:05.
    */
   public final String toString() {
      StringBuffer buffer = new StringBuffer();

      if (this.hours < 10) {
         buffer.append("0");
      }
      buffer.append(this.hours + ":");

      if (this.minutes < 10) {
         buffer.append(0);
      }
      buffer.append(this.minutes);
      return buffer.toString();
   }
}
