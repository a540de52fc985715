// Stand-in for the Xiaomi ad mediation SDK's reward, handed over when a reward video ends.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
