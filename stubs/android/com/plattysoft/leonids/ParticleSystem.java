/*
 * A small replacement for com.plattysoft.leonids.ParticleSystem, written for this project: the
 * particle library is not available here. It keeps only the members the adapters call. Particles
 * are ImageViews of the drawable added to the activity's content FrameLayout; they leave the
 * centre of the anchor view, move by speed, angle and acceleration, turn, scale, fade over their
 * time to live and are removed. Frames are driven by a Handler on the main looper.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ParticleSystem {

    private static final long FRAME_MS = 16;

    private final Activity mActivity;
    private final int mMaxParticles;
    private final int mDrawableRes;
    private final long mTimeToLive;
    private final Random mRandom = new Random();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Particle> mParticles = new ArrayList<>();

    // speeds in px per ms, angles in degrees (0 = right, 90 = down), rotation in degrees per second
    private float mSpeedMin, mSpeedMax;
    private int mAngleMin, mAngleMax;
    private float mRotationSpeedMin, mRotationSpeedMax;
    private float mAcceleration;
    private int mAccelerationAngle;
    private long mScalingDuration;
    private long mFadeOutDuration;

    private ViewGroup mParent;
    private View mEmitter;
    private boolean mEmitting;
    private long mEmitIntervalMs;
    private long mLastEmitTime;
    private boolean mRunning;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        mActivity = activity;
        mMaxParticles = maxParticles;
        mDrawableRes = drawableResId;
        mTimeToLive = timeToLive;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mAngleMin = minAngle;
        mAngleMax = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mRotationSpeedMin = minRotationSpeed;
        mRotationSpeedMax = maxRotationSpeed;
        return this;
    }

    /**
     * Particles grow from their own size to twice it over the given milliseconds.
     */
    public ParticleSystem setScaling(long duration) {
        mScalingDuration = duration;
        return this;
    }

    /**
     * Acceleration in px per ms squared, towards the angle in degrees.
     */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mAcceleration = acceleration;
        mAccelerationAngle = angle;
        return this;
    }

    /**
     * Particles fade from opaque to transparent during the last milliseconds of their life.
     */
    public ParticleSystem setFadeOut(long duration) {
        mFadeOutDuration = duration;
        return this;
    }

    /**
     * Emits from the centre of the emitter until stopEmitting(); the first particle leaves at once.
     */
    public void emit(View emitter, int particlesPerSecond) {
        View content = mActivity.findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            mParent = (ViewGroup) content;
        } else {
            mParent = (ViewGroup) mActivity.getWindow().getDecorView();
        }
        mEmitter = emitter;
        mEmitIntervalMs = particlesPerSecond > 0 ? 1000L / particlesPerSecond : Long.MAX_VALUE;
        mEmitting = true;
        long now = now();
        emitParticle(now);
        mLastEmitTime = now;
        if (!mRunning) {
            mRunning = true;
            mHandler.postDelayed(mFrame, FRAME_MS);
        }
    }

    /**
     * Stops new particles; live ones finish their time to live.
     */
    public void stopEmitting() {
        mEmitting = false;
    }

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            long now = now();
            if (mEmitting && now - mLastEmitTime >= mEmitIntervalMs) {
                emitParticle(now);
                mLastEmitTime = now;
            }
            Iterator<Particle> it = mParticles.iterator();
            while (it.hasNext()) {
                Particle p = it.next();
                if (!p.update(now - p.startTime)) {
                    mParent.removeView(p.view);
                    it.remove();
                }
            }
            if (mEmitting || !mParticles.isEmpty()) {
                mHandler.postDelayed(this, FRAME_MS);
            } else {
                mRunning = false;
            }
        }
    };

    private void emitParticle(long now) {
        if (mParent == null || mEmitter == null || mParticles.size() >= mMaxParticles) {
            return;
        }
        int[] emitterLoc = new int[2];
        int[] parentLoc = new int[2];
        mEmitter.getLocationInWindow(emitterLoc);
        mParent.getLocationInWindow(parentLoc);
        float centreX = emitterLoc[0] - parentLoc[0] + mEmitter.getWidth() / 2f;
        float centreY = emitterLoc[1] - parentLoc[1] + mEmitter.getHeight() / 2f;

        ImageView view = new ImageView(mActivity);
        view.setImageResource(mDrawableRes);
        int w = view.getDrawable() != null ? view.getDrawable().getIntrinsicWidth() : 0;
        int h = view.getDrawable() != null ? view.getDrawable().getIntrinsicHeight() : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        Particle p = new Particle();
        p.view = view;
        p.startTime = now;
        p.x0 = centreX - Math.max(w, 0) / 2f;
        p.y0 = centreY - Math.max(h, 0) / 2f;
        float speed = range(mSpeedMin, mSpeedMax);
        double angle = Math.toRadians(range(mAngleMin, mAngleMax));
        p.vx = (float) (speed * Math.cos(angle));
        p.vy = (float) (speed * Math.sin(angle));
        double accAngle = Math.toRadians(mAccelerationAngle);
        p.ax = (float) (mAcceleration * Math.cos(accAngle));
        p.ay = (float) (mAcceleration * Math.sin(accAngle));
        p.rotationSpeed = range(mRotationSpeedMin, mRotationSpeedMax);
        p.rotation0 = mRandom.nextInt(360);

        mParent.addView(view);
        p.update(0);
        mParticles.add(p);
    }

    private float range(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }

    private static long now() {
        return android.os.SystemClock.uptimeMillis();
    }

    private class Particle {
        ImageView view;
        long startTime;
        float x0, y0, vx, vy, ax, ay, rotation0, rotationSpeed;

        /**
         * Places the particle at t ms of its life; false once its time to live has passed.
         */
        boolean update(long t) {
            if (t >= mTimeToLive) {
                return false;
            }
            view.setTranslationX(x0 + vx * t + 0.5f * ax * t * t);
            view.setTranslationY(y0 + vy * t + 0.5f * ay * t * t);
            view.setRotation(rotation0 + rotationSpeed * t / 1000f);
            if (mScalingDuration > 0) {
                float scale = 1f + Math.min(1f, t / (float) mScalingDuration);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
            long fadeStart = mTimeToLive - mFadeOutDuration;
            if (mFadeOutDuration > 0 && t > fadeStart) {
                view.setAlpha(1f - (t - fadeStart) / (float) mFadeOutDuration);
            }
            return true;
        }
    }
}
