/*
 * Turns one Operator value into the text ExpressionEvaluator reads when MathTerm joins its
 * elements. An operator with no mapping gives an empty string.
 */
package com.bosch.ssd.datamodel.mathterm;

import com.bosch.ssd.datamodel.util.Operator;

/**
 * OPERATOR ELEMENTS PER SPEC (arithmetic, logical and bit-wise)
 */
public class SSDOperator implements IMathTermElement {
    
    private Operator op;
    
    /**
     * The no-argument constructor leaves op null. It must be set with setOp before
     * getMathTermElement, because a switch on a null enum throws NullPointerException.
     */
    public SSDOperator(Operator op) {
        this.op = op;
    }
    
    public SSDOperator() {}
    
    @Override
    public String getMathTermElement() {
        return validateOperator();
    }
    
    /**
     * Each case returns one fixed symbol, for example MULTI gives "*" and POWER gives "^". Any
     * value without a case falls to default and yields "", which adds nothing to the expression
     * text.
     */
    private String validateOperator() {
        String opStr = "";
        switch(op) {
        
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
        default:
        	// DO NOTHING
        }
        return opStr;
    }
    
    public Operator getOp() {
        return op;
    }

    public void setOp(Operator op) {
        this.op = op;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is built from the same op, so it produces identical text.
        return new SSDOperator(op);
    }
}
