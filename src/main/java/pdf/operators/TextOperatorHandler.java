/*
 * PDFBox operator processor for three text-showing operators, chosen by kind: 0 names TJ, 1 the
 * single quote and any other value the double quote. The two quote forms are rewritten into
 * simpler operators and sent back through the owning stream engine, so their effect depends on how
 * that engine handles T*, Tj, Tw and Tc.
 */
package pdf.operators;

import com.tom_roush.pdfbox.contentstream.PDFStreamEngine;
import com.tom_roush.pdfbox.contentstream.operator.MissingOperandException;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.contentstream.operator.OperatorProcessor;

import java.io.IOException;
import java.util.List;

public final class TextOperatorHandler extends OperatorProcessor {

    public final int kind;

    public TextOperatorHandler(int i) {
        super();
        this.kind = i;
    }

    private final void noOp(Operator pdfOperator, List list) {}

    @Override // OperatorProcessor
    public final String getName() {
        int i = this.kind;
        if (i == 0) {
            return "TJ";
        }
        return i == 1 ? "'" : "\"";
    }

    @Override // OperatorProcessor
    public final void process(Operator pdfOperator, List list) throws IOException {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                // Move to the next line, then show the text.
                PDFStreamEngine operatorProcessor = this.context;
                operatorProcessor.processOperator("T*", null);
                PDFStreamEngine operatorProcessor2 = this.context;
                // The whole operand list, normally a single string, goes to Tj unchanged.
                operatorProcessor2.processOperator("Tj", list);
                return;
            default:
                // Set word spacing and character spacing, then show the text on the next line.
                if (list.size() < 3) {
                    // For example, operands [2, 0.5, (Hi)] become Tw with 2, Tc with 0.5, then the
                    // single quote with (Hi); operands past the third are ignored.
                    throw new MissingOperandException(pdfOperator, list);
                }
                PDFStreamEngine operatorProcessor3 = this.context;
                operatorProcessor3.processOperator("Tw", list.subList(0, 1));
                PDFStreamEngine operatorProcessor4 = this.context;
                operatorProcessor4.processOperator("Tc", list.subList(1, 2));
                PDFStreamEngine operatorProcessor5 = this.context;
                // Chains to the single-quote operator, which issues T* and then Tj.
                operatorProcessor5.processOperator("'", list.subList(2, 3));
                return;
        }
    }
}
