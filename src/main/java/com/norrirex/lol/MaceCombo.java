/*
 * Tracks a mace attack sequence as a phase with two tick counters and supplies stateless decision
 * helpers. Each tick the caller calls advance: age counts ticks in the current phase, elapsed
 * counts ticks since the last READY, and a false result means the phase or the whole sequence ran
 * out of time. route picks the starting phase, and arrived judges from caller observations when
 * the pearl wait is over. The remaining helpers test the turn, the launch and the strike timing
 * and estimate damage.
 */
package com.norrirex.lol;

final class MaceCombo {
   private Phase phase = Phase.READY;
   private int age;
   private int elapsed;
   /**
    * The -100 starting values keep age minus lastTeleport large, so no recent jump is seen until
    * one is recorded; a negative firstRemoval means none has been seen yet.
    */
   private int lastTeleport = -100;
   private int firstRemoval = -100;

   Phase phase() {
      return this.phase;
   }

   int age() {
      return this.age;
   }

   void enter(Phase next) {
      this.phase = next;
      this.age = 0;
      if (next == Phase.READY) {
         this.elapsed = 0;
      }

      if (next == Phase.WAIT_PEARL) {
         this.firstRemoval = this.lastTeleport = -100;
      }
   }

   /**
    * READY always returns true without counting. Because of the short-circuit, elapsed only grows
    * while age is within the limit. For example, WIND (limit 35) fails on its 36th advance, and
    * any sequence fails once elapsed passes 220.
    */
   boolean advance() {
      if (this.phase == Phase.READY) {
         return true;
      } else {
         return ++this.age <= this.phase.limit && ++this.elapsed <= 220;
      }
   }

   /**
    * Needs a mace for any phase. In the air only an airborne smash leads to FALL; on the ground a
    * usable wind charge is required, then a near target needs a clear column for WIND and a far
    * one needs a usable pearl for AIM_PEARL.
    */
   static Phase route(
      boolean ground, boolean airborneSmash, boolean hasMace, boolean usableWind, boolean usablePearl, boolean near, boolean clearColumn
   ) {
      if (!hasMace) {
         return Phase.READY;
      } else if (!ground) {
         return airborneSmash ? Phase.FALL : Phase.READY;
      } else if (!usableWind) {
         return Phase.READY;
      } else {
         return near ? (clearColumn ? Phase.WIND : Phase.READY) : (usablePearl ? Phase.AIM_PEARL : Phase.READY);
      }
   }

   /**
    * A jump is recorded when the player is close to the prediction, moved more than 4 in squared
    * distance, and the squared distance to the prediction shrank by more than 4. A tracked pearl
    * needs a removal within 5 ticks plus either a recent jump or both proximity checks; an
    * untracked one needs a recent jump while close to the prediction.
    */
   boolean arrived(boolean tracked, boolean removed, boolean closeToLastPearl, boolean closeToPrediction, double movedSq, double previousPredictionDistSq, double predictionDistSq) {
      if (this.phase != Phase.WAIT_PEARL) {
         return false;
      } else {
         if (closeToPrediction && movedSq > 4.0 && previousPredictionDistSq > predictionDistSq + 4.0) {
            this.lastTeleport = this.age;
         }

         if (tracked && removed && this.firstRemoval < 0) {
            this.firstRemoval = this.age;
         }

         boolean recentJump = this.age - this.lastTeleport <= 5;
         boolean recentRemoval = this.firstRemoval >= 0 && this.age - this.firstRemoval <= 5;
         if (tracked) {
            return removed && recentRemoval && (recentJump || closeToPrediction && closeToLastPearl);
         } else {
            return recentJump && closeToPrediction;
         }
      }
   }

   static boolean canFinishTurn(float yaw, float pitch, float desiredYaw, float desiredPitch, double step) {
      // IEEEremainder wraps the yaw difference into -180 to 180, so 359 against 1 gives an error
      // of 2; the turn counts as finishable within one step plus 0.25.
      double yawError = Math.abs(Math.IEEEremainder(desiredYaw - yaw, 360.0));
      return Math.max(yawError, Math.abs(desiredPitch - pitch)) <= step + 0.25;
   }

   static boolean launched(boolean ground, double velocityY, double rise) {
      return !ground && (velocityY > 0.44 || rise > 1.3);
   }

   static boolean strikeWindow(float cooldown, boolean landsNextTick, boolean belowVanillaMinimum) {
      return !belowVanillaMinimum && (cooldown >= 0.9F || landsNextTick);
   }

   static double damageEstimate(double fall, double armor, double toughness, int density, int breach) {
      // Worked case with fall 10, density 0 and armor 0: smash is 12 + 10 + 2 = 24 and raw is 30.
      // The reduction is clamped between 0 and 20 before dividing by 25, so it stays 0 and the
      // result is 30. Each breach level lowers the reduction by 0.15.
      double smash = 4.0 * Math.min(fall, 3.0) + 2.0 * Math.clamp(fall - 3.0, 0.0, 5.0) + Math.max(0.0, fall - 8.0);
      double raw = 6.0 + smash + 0.5 * density * fall;
      double reduction = Math.clamp(armor - raw / (2.0 + toughness / 4.0), Math.min(20.0, armor * 0.2), 20.0) / 25.0;
      return raw * (1.0 - Math.clamp(reduction - 0.15 * breach, 0.0, 1.0));
   }

   enum Phase {
      READY(0),
      AIM_PEARL(45),
      WAIT_PEARL(80),
      WIND(35),
      WAIT_LAUNCH(25),
      FALL(110),
      GLIDE(100);

      /**
       * The most ticks advance allows in this phase; READY has 0 but is never counted.
       */
      final int limit;

      Phase(int limit) {
         this.limit = limit;
      }
   }
}
