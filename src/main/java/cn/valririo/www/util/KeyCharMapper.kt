/*
 * Turns Android key codes into the character typed on a US keyboard layout, with Shift selecting
 * the upper case letter or the symbol above a key. keyEventToChar only pulls the key code and the
 * Shift state out of a KeyEvent and passes them to keyCodeToChar. Keys without a mapping give the
 * character with code 0.
 */
package cn.valririo.www.util

import android.view.KeyEvent

fun keyEventToChar(keyEvent: KeyEvent): Char {
    return keyCodeToChar(keyEvent.keyCode, keyEvent.isShiftPressed)
}

/**
 * Keypad digits ignore Shift and always give '0' to '9'. A result with code 0 means the key has no
 * mapping.
 */
fun keyCodeToChar(keyCode: Int, shiftPress: Boolean): Char {
    return when (keyCode) {
        in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z -> {
            // KEYCODE_A to KEYCODE_Z are consecutive, so the offset from KEYCODE_A is added to
            // 'a'. Subtracting 32, the gap between 'a' and 'A', gives the capital: KEYCODE_C with
            // Shift is 'a' + 2 - 32 = 'C'.
            val aCharCode = 'a'.code
            val baseA = KeyEvent.KEYCODE_A
            if (shiftPress) {
                (aCharCode - baseA + keyCode - 32).toChar()
            } else {
                (aCharCode - baseA + keyCode).toChar()
            }
        }

        in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
            // With Shift, each top-row digit gives the symbol printed above it on a US keyboard,
            // as listed below.
            if (shiftPress) {
                when (keyCode) {
                    KeyEvent.KEYCODE_0 -> {
                        ')'
                    }

                    KeyEvent.KEYCODE_1 -> {
                        '!'
                    }

                    KeyEvent.KEYCODE_2 -> {
                        '@'
                    }

                    KeyEvent.KEYCODE_3 -> {
                        '#'
                    }

                    KeyEvent.KEYCODE_4 -> {
                        '$'
                    }

                    KeyEvent.KEYCODE_5 -> {
                        '%'
                    }

                    KeyEvent.KEYCODE_6 -> {
                        '^'
                    }

                    KeyEvent.KEYCODE_7 -> {
                        '&'
                    }

                    KeyEvent.KEYCODE_8 -> {
                        '*'
                    }

                    KeyEvent.KEYCODE_9 -> {
                        '('
                    }

                    else -> {
                        ('0'.code - KeyEvent.KEYCODE_0 + keyCode).toChar()
                    }
                }
            } else {
                ('0'.code - KeyEvent.KEYCODE_0 + keyCode).toChar()
            }
        }

        in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> {
            ('0'.code - KeyEvent.KEYCODE_NUMPAD_0 + keyCode).toChar()
        }

        else -> {
            when (keyCode) {
                KeyEvent.KEYCODE_SLASH -> {
                    if (shiftPress) '?' else '/'
                }

                KeyEvent.KEYCODE_MINUS -> {
                    if (shiftPress) '_' else '-'
                }

                // Keypad minus and plus ignore Shift.
                KeyEvent.KEYCODE_NUMPAD_SUBTRACT -> {
                    '-'
                }

                KeyEvent.KEYCODE_NUMPAD_ADD -> {
                    '+'
                }

                KeyEvent.KEYCODE_COMMA -> {
                    if (shiftPress) '<' else ','
                }

                KeyEvent.KEYCODE_PERIOD -> {
                    if (shiftPress) '>' else '.'
                }

                KeyEvent.KEYCODE_SEMICOLON -> {
                    if (shiftPress) ':' else ';'
                }

                KeyEvent.KEYCODE_EQUALS -> {
                    // Shift with equals gives '+', the same character as keypad plus.
                    if (shiftPress) '+' else '='
                }

                KeyEvent.KEYCODE_LEFT_BRACKET -> {
                    if (shiftPress) '{' else '['
                }

                KeyEvent.KEYCODE_RIGHT_BRACKET -> {
                    if (shiftPress) '}' else ']'
                }

                KeyEvent.KEYCODE_BACKSLASH -> {
                    if (shiftPress) '|' else '\\'
                }

                else -> {
                    // Any other key, including space and enter, falls through to here.
                    0.toChar()
                }
            }
        }
    }
}
