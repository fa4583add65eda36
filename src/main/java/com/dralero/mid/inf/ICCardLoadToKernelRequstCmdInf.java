/*
 * Declares the replies a caller returns to the kernel after a user prompt: account type, PIN,
 * amount, authentication result, electronic cash tip, issuer voice referral, AID choice, message
 * result and configuration data.
 */
package com.dralero.mid.inf;

public interface ICCardLoadToKernelRequstCmdInf {

    public void accTypeSelectByUser(byte[] accTypebyte) throws Exception;

    public void pinByUser(byte[] pin) throws Exception;

    public void amountByUser(byte[] amount) throws Exception;

    public void resultOfUserAuthentication(byte[] AuthenticationResult) throws Exception;

    public void release() throws Exception;

    /**
     * Varargs lets callers pass separate bytes or one array.
     */
    void resultOfElectricCashTip(byte... data) throws Exception;

    void resultOfIssuerVoiceReference(byte... data) throws Exception;

    void resultOfAIDSelect(byte[] select) throws Exception;

    void resultOfMessageExcute(byte result) throws Exception;

    void appConfigData(byte[] config) throws Exception;
}
