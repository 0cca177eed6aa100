/*
 * Callback Tutorial invokes after the last group has been touched past.
 */
package bts.dev.hdvietandroid.tutorial;

public interface TutorialCallBack
{
    public void TuorialFinish();
}
