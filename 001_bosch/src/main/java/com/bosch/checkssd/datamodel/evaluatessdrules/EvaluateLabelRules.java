/*
 * Runs the check rules of one label statement; EvaluateSSDRules calls it for each A2LVariable. The
 * utils first resolve the label to evaluate. The label is recorded in the report, and also in the
 * compliance list under the CompliSSD or SSD2Rv use case. Then each rule runs against it.
 */
package com.bosch.checkssd.datamodel.evaluatessdrules;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;

public class EvaluateLabelRules 
{

    /**
     * This method evaluates all the rules within the list
     *
     * @param ssdFileModel the SSD file model
     * @throws CheckSSDException
     */
    public void evaluateRules(SSDFile ssdFileModel, A2LVariable a2lVariable, final SSDModelUtils ssdModelUtils) throws CheckSSDException
    {
        A2LVariable label = ssdModelUtils.getValidLabelBeforeEval(ssdFileModel, a2lVariable);

        // A missing label or an empty rule list skips the statement, so it gets no report entry.
        if (null != label && !label.getRuleList().isEmpty())
        {
            final UseCases  usecase   = label.getUsecase();
            final String    labelName = label.getLabelName();

            if (null != usecase)
            {
                addCompliUseCaseLabel(usecase.name(), labelName, ssdModelUtils);
            }

            ssdModelUtils.getRptInstance().addLabelsFrmSSDFile(labelName);

            for (CheckRule rule : label.getRuleList())
            {
                // Read as (characteristic and physical cal data both present) or system constant
                // present. The result is the same for every rule, so a label with three rules and
                // missing data prints three errors.
                if  (label.getA2lCharacteristic() != null && label.getCalDataPhy() != null ||
                        label.getA2lSystemConstant() != null)
                {
                     rule.evaluateRules(label);
                }
                else
                {
                    ssdModelUtils.printErrorMessage(a2lVariable);
                }
            } // end for(CheckRule rule : label.getRuleList())
        } // end if (null != label && !label.getRuleList().isEmpty())
    }

    private void addCompliUseCaseLabel(String useCaseName, String labelName, final SSDModelUtils ssdModelUtils)
    {
        if (null != useCaseName &&
            (useCaseName.equalsIgnoreCase(UseCases.CompliSSD.name()) || useCaseName.equalsIgnoreCase(UseCases.SSD2Rv.name())))
        {
            ssdModelUtils.getRptInstance().addLabelsWithCompliUseCaseFrmSSDFile(labelName);
        }
    }
}
