package com.bosch.checkssd.datamodel.mathterm;

import com.bosch.checkssd.datamodel.util.Operator;

/**
 * This class responsible for handling the operators in the math term.
 *
 */
public class SSDOperator implements IMathTermElement {

    private Operator op;

    public SSDOperator( Operator op ) {
        super();
        this.op = op;
    }

    public SSDOperator() { }

    @Override
    public String getMathTermElement() {
        return this.validateOperator();
    }

    /**
     * This method converts the operator to its string form used in the math term.
     *  
     * @return operator as string, empty if the operator has no string form
     */
    private String validateOperator() {
        String opStr = "";

        // A null op, as left by the no-arg constructor until setOp is called, makes this switch
        // throw NullPointerException.
        switch ( this.op ) {
        case NE:
            opStr = "!=";
            break;
        case GE:
            opStr = ">=";
            break;
        case GT:
            opStr = ">";
            break;
        case EQ:
            opStr = "==";
            break;
        case LT:
            opStr = "<";
            break;
        case LE:
            opStr = "<=";
            break;
        case PLUS:
            opStr = "+";
            break;
        case MINUS:
            opStr = "-";
            break;
        case MULTI:
            opStr = "*";
            break;
        case DIV:
            opStr = "/";
            break;
        case MOD:
            opStr = "%";
            break;
        case BITOR:
            opStr = "|";
            break;
        case BITAND:
            opStr = "&";
            break;
        case BITXOR:
            opStr = "|^";
            break;
        case LOGAND:
            opStr = "&&";
            break;
        case LOGOR:
            opStr = "||";
            break;
        case SL:
            opStr = "<<";
            break;
        case SR:
            opStr = ">>";
            break;
        case POWER:
            opStr = "^";
            break;
        // Any operator not listed above gives an empty string rather than an error.
        default:
            break;
        }

        return opStr;
    }

    /**
     * @return the op
     */
    public Operator getOp() {
        return op;
    }

    /**
     * @param op the op to set
     */
    public void setOp( Operator op ) {
        this.op = op;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a new instance instead of calling super.clone, so only op is carried over; both
        // objects hold the same enum constant.
        SSDOperator ssdOp = new SSDOperator( op );
        return ssdOp;
    }
}
