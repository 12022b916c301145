package com.obdevo.TechnoApp2;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * An AnimationDrawable with the frames of another one that tells its subclass, through
 * onAnimationFinish, when the frames have run once after start.
 */
public abstract class CustomAnimationDrawableNew extends AnimationDrawable {

	private final Handler handler = new Handler();

	public CustomAnimationDrawableNew(AnimationDrawable aniDrawable) {
		for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
			this.addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));
		}
	}

	@Override
	public void start() {
		super.start();
		int total = 0;
		for (int i = 0; i < this.getNumberOfFrames(); i++) {
			total += this.getDuration(i);
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				onAnimationFinish();
			}
		}, total);
	}

	abstract void onAnimationFinish();
}
