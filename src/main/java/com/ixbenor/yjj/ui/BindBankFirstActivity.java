package com.ixbenor.yjj.ui;

/**
 * 功能：首次绑定银行卡，与 BindBankActivity 同一表单
 */
public class BindBankFirstActivity extends BindBankActivity {
}
