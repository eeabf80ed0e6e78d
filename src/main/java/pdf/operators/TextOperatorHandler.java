package pdf.operators;

import engine.OperatorProcessor;

import operator.BaseOperator;
import operator.OperatorException;
import operator.PdfOperator;

import java.io.IOException;
import java.util.List;

/**
 * Handles one of three text-showing operators, chosen by kind: 0 is "TJ", 1 is "'", and any other
 * value is "\"".
 */
public final class TextOperatorHandler extends BaseOperator {

    public final int kind;

    public TextOperatorHandler(int i) {
        super();
        this.kind = i;
    }

    private final void noOp(PdfOperator pdfOperator, List list) {}

    @Override // operator.BaseOperator
    public final String getName() {
        int i = this.kind;
        if (i == 0) {
            return "TJ";
        }
        return i == 1 ? "'" : "\"";
    }

    @Override // operator.BaseOperator
    public final void process(PdfOperator pdfOperator, List list) throws IOException {
        switch (this.kind) {
            // "TJ" is accepted but does nothing, so its operands are ignored.
            case 0:
                return;
            case 1:
                // Move to the next line, then show the text.
                OperatorProcessor operatorProcessor = this.processor;
                operatorProcessor.processOperator(PdfOperator.getOperator("T*"), null);
                OperatorProcessor operatorProcessor2 = this.processor;
                operatorProcessor2.processOperator(PdfOperator.getOperator("Tj"), list);
                return;
            default:
                // Set word spacing and character spacing, then show the text on the next line.
                if (list.size() < 3) {
                    throw new OperatorException(pdfOperator, list);
                }
                OperatorProcessor operatorProcessor3 = this.processor;
                operatorProcessor3.processOperator(PdfOperator.getOperator("Tw"), list.subList(0, 1));
                OperatorProcessor operatorProcessor4 = this.processor;
                operatorProcessor4.processOperator(PdfOperator.getOperator("Tc"), list.subList(1, 2));
                OperatorProcessor operatorProcessor5 = this.processor;
                // Spacing must be set before the text is shown. The string is passed on alone to
                // "'", which then moves to the next line.
                operatorProcessor5.processOperator(PdfOperator.getOperator("'"), list.subList(2, 3));
                return;
        }
    }
}
