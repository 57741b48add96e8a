/*
 * Runnable that asks the given CaptchaImageView to regenerate, so a new captcha is drawn whenever
 * it is posted or run.
 */
package app.deposit;

import com.pritador.project.ks.CaptchaImageView;

/**
 * Draws a new captcha code.
 */
public class CaptchaRegenerateTask implements Runnable {
    public final CaptchaImageView captchaImageView;

    public CaptchaRegenerateTask(CaptchaImageView captchaImageView) {
        this.captchaImageView = captchaImageView;
    }

    @Override
    public void run() {
        captchaImageView.regenerate();
    }
}
