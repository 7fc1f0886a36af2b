/*
 * Holds one drug line with its code, name and two groups of dose, times and period, all as
 * strings. The constructor sets them and the getters return them. Unlike ClassRoshetaShow, it also
 * carries a drug code, which is the first constructor argument.
 */
package solteza.eg.com.hhs;

public class ClassRoshetaTempShow {
    /**
     * The dose fields are spelled drugDos here and drugDose in ClassRoshetaShow, so code that
     * copies between the two classes must map the names by hand.
     */
    public String drugCode,drugName,drugDos,drugTimes,drugPeriod,drugDos1,drugTimes1,drugPeriod1;
    /**
     * The eight string parameters are positional: code, name, then dose, times and period for the
     * first group, then the same three for the second.
     */
    public ClassRoshetaTempShow(String sdrugCode,String sdrugName,String sdrugDos,String sdrugTimes,String sdrugPeriod,
                                String sdrugDos1,String sdrugTimes1,String sdrugPeriod1){
        this.drugCode = sdrugCode;
        this.drugName = sdrugName;
        this.drugDos = sdrugDos;
        this.drugTimes = sdrugTimes;
        this.drugPeriod = sdrugPeriod;
        this.drugDos1 = sdrugDos1;
        this.drugTimes1 = sdrugTimes1;
        this.drugPeriod1 = sdrugPeriod1;
    }
    public String getDrugCode(){
        return drugCode;
    }
    public String getDrugName()
    {
        return drugName;
    }
    public String getDrugDos() {
        return drugDos;
    }
    public String getDrugTimes() {
        return drugTimes;
    }
    public String getDrugPeriod() {
        return drugPeriod;
    }
    public String getDrugDos1() {
        return drugDos1;
    }
    public String getDrugTimes1() {
        return drugTimes1;
    }
    public String getDrugPeriod1() {
        return drugPeriod1;
    }
}
