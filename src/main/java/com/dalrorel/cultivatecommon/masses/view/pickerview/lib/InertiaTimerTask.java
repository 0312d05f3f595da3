/*
 * Moves the wheel through a fling one timer tick at a time, updating the shared WheelView
 * totalScrollY and posting handler messages. Speed starts at the fling velocity, capped to ±2000,
 * and drops by 20 each tick until it is 20 or less. At that point the task cancels itself and
 * posts 2000.
 */
package com.dalrorel.cultivatecommon.masses.view.pickerview.lib;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    final float velocityY;
    final WheelView loopView;
    float currentVelocity;
    
    InertiaTimerTask(WheelView loopview, float velocityY) {
        super();
        this.loopView = loopview;
        this.velocityY = velocityY;
        // MAX_VALUE marks that the first run has not yet set the starting speed.
        this.currentVelocity = Integer.MAX_VALUE;
    }
    
    @Override
    public final void run() {
        if(currentVelocity==Integer.MAX_VALUE){
            if(Math.abs(velocityY)>2000F){
                if(velocityY>0.0F){
                    currentVelocity=2000F;
                }else{
                    currentVelocity=-2000F;
                }
            }else{
                currentVelocity=velocityY;
            }
        }
        // With any speed below 100, dy truncates to 0 pixels, so the task stops here rather than
        // ticking in place.
        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // For example, a speed of 2000 moves 20 pixels this tick, and the next tick runs at 1980.
        int dy = (int) (currentVelocity * 10F / 1000F);
        loopView.totalScrollY -= dy;
        if (!loopView.isLoop) {
            float itemHeight = loopView.maxTextHeight * 1.4F;
            if (loopView.totalScrollY <= (int) (-loopView.initPosition * itemHeight)) {
                // Hitting an end pins the offset and sets a speed that is reduced to 20 below, so
                // the next tick stops the task without moving further.
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) *
                    itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
