/*
 * Picks one ad from the candidates by weighted random choice on getRates, counting negative rates
 * as 0.
 */
package com.app.wantoutiao.share;

import com.app.wantoutiao.bean.ad.AdIdBean;

import java.util.List;
import java.util.Random;

/**
 * <b>功能描述：</b>同一广告位有多个候选广告时, 按权重(rates)随机选出一个
 */
public class AdSelector {
    private final Random random = new Random();

    public AdIdBean select(List<AdIdBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return null;
        }
        int total = 0;
        for (AdIdBean bean : beans) {
            total += Math.max(bean.getRates(), 0);
        }
        if (total == 0) {
            // When all weights are zero the first candidate wins.
            return beans.get(0);
        }
        // Example: rates 3, 0, 7 give a total of 10. Point 2 becomes -1 at the first ad. Point 5
        // drops to 2, stays 2, then reaches -5 at the third. Each ad thus wins with chance
        // rate/total.
        int point = random.nextInt(total);
        for (AdIdBean bean : beans) {
            point -= Math.max(bean.getRates(), 0);
            if (point < 0) {
                return bean;
            }
        }
        return beans.get(beans.size() - 1);
    }
}
