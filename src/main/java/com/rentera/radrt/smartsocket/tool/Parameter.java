/*
 * Maps device parameters to their one-byte protocol codes; every code fits in a positive byte.
 */
package com.rentera.radrt.smartsocket.tool;

public enum Parameter
{
    CurrSetpoint(1),
    Units(2),
    SerialNum(4),
    Tolerance(5),
    Torques(9),
    OverTorques(11),
    Mode(13),
    Max(15),
    /**
     * SetPoint0 to SetPoint15 have consecutive codes 48 to 63, so SetPointn is reached as the
     * SetPoint0 code plus n.
     */
    SetPoint0(48),
    SetPoint1(49),
    SetPoint2(50),
    SetPoint3(51),
    SetPoint4(52),
    SetPoint5(53),
    SetPoint6(54),
    SetPoint7(55),
    SetPoint8(56),
    SetPoint9(57),
    SetPoint10(58),
    SetPoint11(59),
    SetPoint12(60),
    SetPoint13(61),
    SetPoint14(62),
    SetPoint15(63),
    Min(96),
    CalThreshold(97),
    MinTrqReads(98),
    BTPin(99),
    DeadBand(100),
    ZeroTolerance(101),
    RTUptime(102),
    BTUptime(103);

    private byte code;

    private Parameter(int param)
    {
        code = (byte) param;
        return;
    }

    public byte getCode()
    {
        return code;
    }
}
