/*
 * Takes the new string from a numpad field and writes it into the form's contractor data as inn,
 * innle or kpp, depending on the index. For inn and innle it then flags the field as fired when a
 * complete number fails its validity check. Kpp input always clears the flag. Every branch ends
 * the same way: set the mark, refresh the form state, then notify the data-changed handler if one
 * is set.
 */
package app.roaming;

import app.contextmenu.NumpadField;

import kotlin.Unit;

import request.Action;
import request.Callback;

import app.jalronia.ContractorSearchMutableData;

import app.util5.DataUtils;
import app.util5.TaskUtils;

public final class FieldChangeListener
  implements Callback
{
  public final int index;
  public final FieldView form;
  public final NumpadField firedView;
  
  public FieldChangeListener(FieldView fieldView, NumpadField numpadField, int index)
  {
    this.index = index;
    this.form = fieldView;
    this.firedView = numpadField;
  }
  
  @Override
  public final Object invoke(Object value)
  {
    Unit unit = Unit.INSTANCE;
    NumpadField numpadField = this.firedView;
    boolean fired = false;
    FieldView fieldView = this.form;
    int i = this.index;
    // The cast requires the callback to receive a String or null; any other type throws
    // ClassCastException.
    String str = (String)value;
    switch (i)
    {
    default: 
      {
        ContractorSearchMutableData data = fieldView.getData();
        if (data != null) {
          data.kpp = str;
        }
        // Kpp is not validated here, so any earlier mark on this field is cleared.
        numpadField.setFired(false);
        fieldView.refreshState();
        Action handler = fieldView.getDataChangedHandler();
        if (handler != null) {
          handler.invoke();
        }
        return unit;
      }
    case 1: 
      {
        ContractorSearchMutableData data = fieldView.getData();
        if (data != null) {
          data.innle = str;
        }
        // Validation reads boundData directly, not the result of getData(). A null boundData or a
        // null number leaves fired false, which clears the mark.
        ContractorSearchMutableData boundData = fieldView.boundData;
        if (boundData != null)
        {
          String innle = boundData.innle;
          // Mark the field only once all ten digits are entered and the number is invalid.
          if ((innle != null) && TaskUtils.isDigitsMatchingTemplate(innle, "X X X X X X X X X X")) {
            fired = !DataUtils.isValidInn10(innle);
          }
        }
        // Example: nine of ten digits typed fails the template test, so fired stays false even if
        // the digits are wrong.
        numpadField.setFired(fired);
        fieldView.refreshState();
        Action handler = fieldView.getDataChangedHandler();
        if (handler != null) {
          handler.invoke();
        }
        return unit;
      }
    case 0: 
      {
        ContractorSearchMutableData data = fieldView.getData();
        if (data != null) {
          data.inn = str;
        }
        ContractorSearchMutableData boundData = fieldView.boundData;
        if (boundData != null)
        {
          String inn = boundData.inn;
          // Mark the field only once all twelve digits are entered and the number is invalid.
          if ((inn != null) && TaskUtils.isDigitsMatchingTemplate(inn, "X X X X X X X X X X X X")) {
            fired = !DataUtils.isValidInn12(inn);
          }
        }
        numpadField.setFired(fired);
        fieldView.refreshState();
        Action handler = fieldView.getDataChangedHandler();
        if (handler != null) {
          handler.invoke();
        }
        return unit;
      }
    }
  }
}
