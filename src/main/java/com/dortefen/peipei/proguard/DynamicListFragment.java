package com.dortefen.peipei.proguard;

import com.dortefen.peipei.job.fragment.DynamicFragment;

/**
 * 一个圈子的动态列表：即 DynamicFragment，圈子由参数给出（FROM 2 与 TOPIC 为话题，FROM 3 与 BUSINESS 为商圈）。
 */
public class DynamicListFragment extends DynamicFragment {
}
