/*
 * Package-private enum of seven trial states, usable only inside this package.
 */
package com.calnelor.mrskin.model.data;

/**
 * Trial状态枚举
 */
enum TrialState {
    TRIAL_STATE_APPLICABLE,
    TRIAL_STATE_APPLIED,
    TRIAL_STATE_APPLY_FAILED,
    TRIAL_STATE_SHIPPED,
    TRIAL_STATE_SUMMIT_REPORT,
    TRIAL_STATE_DONE,
    TRIAL_STATE_PENDINIG,
}
