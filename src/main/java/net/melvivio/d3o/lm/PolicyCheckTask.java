/*
 * Work unit that PolicyLoader.check hands to its single-thread executor. When the loader reports
 * that a check is needed, the task stores whether the loader's level equals 4 as the loader's
 * result. It then returns that stored result, so a skipped check returns the previous outcome.
 */
package net.melvivio.d3o.lm;

import java.util.concurrent.Callable;

public class PolicyCheckTask implements Callable<Boolean> {
    public final PolicyLoader loader;

    public PolicyCheckTask(PolicyLoader policyLoader) {
        this.loader = policyLoader;
    }

    @Override // java.util.concurrent.Callable
    public Boolean call() {
        if (this.loader.needsCheck()) {
            PolicyLoader.setResult(this.loader, PolicyLoader.levelOf(this.loader) == 4);
        }
        return PolicyLoader.isResult(this.loader);
    }
}
